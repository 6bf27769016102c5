/*
 * Marks request tasks such as the PUT runner; it adds nothing to Runnable.
 */
package com.nio.lego.lib.core.http

interface CoreHttpRunnable : Runnable
