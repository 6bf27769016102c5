/*
 * Records the UpgradeGlideModule class name in an Index annotation; the class has no members.
 */
package com.bumptech.glide.annotation.compiler;

@Index(
    modules = {"com.solmevia.skyupdate.glide.UpgradeGlideModule"}
)
public class GlideIndexer_GlideModule_com_solmevia_skyupdate_glide_UpgradeGlideModule {
}
