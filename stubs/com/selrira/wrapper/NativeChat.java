package com.selrira.wrapper;

import com.selrira.wrapper.events.EventFrameworkEvent;

/**
 * STAND-IN part of the native core: chat, contacts, services, media, payment messages and HTTP.
 */
final class NativeChat {

  private NativeChat() {
  }

  static void reset() {
  }

  static EventFrameworkEvent answer(EventFrameworkEvent e) {
    return null;
  }
}
