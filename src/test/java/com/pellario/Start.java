package com.pellario;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start (mvn -q test -Dtest=Start, not part of the suite): the stub servers, then the app from the
 * manifest's launcher activity; prints the first screen's texts and saves it as target/start.png.
 * -Dstart.user="Ann Lee" first signs that user up and stores it, so the app opens Home.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

	@Test
	public void start() throws Exception {
		String user = System.getProperty("start.user", "");
		if (!user.isEmpty())
			storeUser(user);
		Activity activity = launch();
		long until = System.currentTimeMillis() + 3000;
		waitFor("the servers' replies", () -> System.currentTimeMillis() > until);
		View screen = activity.getWindow().getDecorView();
		print(screen);
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/start.png");
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0)
				System.out.println("screen: " + shown);
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
