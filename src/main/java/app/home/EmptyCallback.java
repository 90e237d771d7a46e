/*
 * Shared singleton subclass of BaseCallback, built with a null constructor argument.
 */
package app.home;

import app.compat.BaseCallback;

public final class EmptyCallback extends BaseCallback {
   public static final EmptyCallback INSTANCE = new EmptyCallback();

   public EmptyCallback() {
      super(null);
   }
}
