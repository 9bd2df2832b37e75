package com.ralrilor.game;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void stringResolves() {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("We miss you", c.getString(com.ralrilor.game.weaponmaster.R.string.reminder_title_101));
        assertEquals(0x7f12015b, c.getResources().getIdentifier("reminder_title_101", "string", c.getPackageName()));
    }
}
