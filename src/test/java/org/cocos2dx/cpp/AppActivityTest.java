/*
 * Checks that the launcher start yields NinjaDashApplication and an AppActivity that registered
 * itself as Bridge.activity. Bridge.set_multitouch_enabled must switch multiple touch on the
 * attached GL surface view both ways.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;

public class AppActivityTest extends StartedAppTest {

    @Test
    public void launcherStartsTheGameActivityWithItsGlView() {
        assertTrue(controller.get().getApplication() instanceof NinjaDashApplication);
        assertTrue(controller.get() instanceof AppActivity);
        assertSame(controller.get(), Bridge.activity);

        Cocos2dxGLSurfaceView view = Bridge.activity.getGLSurfaceView();
        assertTrue(view.isAttachedToWindow());
        Bridge.set_multitouch_enabled(false);
        assertFalse(view.isMultipleTouchEnabled());
        Bridge.set_multitouch_enabled(true);
        assertTrue(view.isMultipleTouchEnabled());
    }
}
