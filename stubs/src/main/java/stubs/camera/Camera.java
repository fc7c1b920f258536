// Stands in for the device's camera: it gives the frame its lens sees, which is whatever picture was last
// held before it (null when nothing was).
package stubs.camera;

import android.graphics.Bitmap;

public final class Camera {
	private static Bitmap sight;

	/** Holds the picture before the lens, as a person holds a code before the phone. */
	public static void show(Bitmap picture) {
		sight = picture;
	}

	/** The frame the lens sees now. */
	public static Bitmap frame() {
		return sight;
	}
}
