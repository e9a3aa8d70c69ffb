/*
 * Empty MVP view contract for the conversation screen, with no callbacks.
 */
package com.ixnerix.yst.ui.bridge.message.conversation;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface ConversationView extends MvpView {
}
