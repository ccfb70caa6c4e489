package com.calmerio.ninjagogames.ninjagofightwar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class MainTest {

	@Test
	public void launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Main main = Robolectric.buildActivity(Main.class, intent).setup().get();
		System.out.println("size " + main.findViewById(R.id.all).getWidth() + "x" + main.findViewById(R.id.all).getHeight());
		assertEquals(View.VISIBLE, main.findViewById(R.id.linearSplash).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(View.VISIBLE, main.findViewById(R.id.linearMain).getVisibility());
	}
}
