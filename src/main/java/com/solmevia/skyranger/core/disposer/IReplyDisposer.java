/*
 * Single entry point that turns an incoming call into its reply.
 */
package com.solmevia.skyranger.core.disposer;

import com.solmevia.skyranger.core.entity.Reply;

public interface IReplyDisposer {
    Reply dispose();

}
