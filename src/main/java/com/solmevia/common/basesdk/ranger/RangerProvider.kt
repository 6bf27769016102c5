/*
 * Empty SkyRangerProvider subclass; RangerAdapter uses its class as the createService target.
 */
package com.solmevia.common.basesdk.ranger

import com.solmevia.skyranger.core.provider.SkyRangerProvider

class RangerProvider : SkyRangerProvider() {

}
