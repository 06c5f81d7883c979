/*
 * Pairs a bitmap with a rotation in degrees and derives its displayed size and a drawing matrix
 * from them. getMatrix uses the rotated width and height, which swap when the rotation is
 * sideways. recycle frees the bitmap and clears it, after which both sizes read 0 and the matrix
 * is identity.
 */
package com.baidu.common.widgets.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * a wrap of Bitmap for rotation and translation set and get.
 */
class RotatedBitmap {

	private Bitmap bitmap;

	private int rotation;

	public RotatedBitmap(Bitmap bitmap, int rotation) {
		this.bitmap = bitmap;

		// Only reduces modulo 360, so -90 stays -90 and 450 becomes 90; setRotation stores its
		// value without this step.
		rotation %= 360;
		this.rotation = rotation;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	public int getRotation() {
		return rotation;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Matrix getMatrix() {
		Matrix matrix = new Matrix();

		if (null == bitmap || rotation == 0) {
			return matrix;
		}

		// Centre the bitmap on the origin, rotate about that centre, then shift so the rotated
		// image's top-left corner sits at the origin.
		matrix.preTranslate(-(bitmap.getWidth() / 2),
				-(bitmap.getHeight() / 2));

		matrix.postRotate(rotation);

		matrix.postTranslate(getRotatedWidth() / 2, getRotatedHeight() / 2);

		return matrix;
	}

	public boolean isSideways() {
		// Example: 90 gives 1 and 270 gives 3, both odd and so sideways; 180 gives 2 and is not.
		return (rotation / 90) % 2 != 0;
	}

	public int getRotatedHeight() {
		return bitmap == null ? 0 : (isSideways() ? bitmap.getWidth() : bitmap
				.getHeight());
	}

	public int getRotatedWidth() {
		return bitmap == null ? 0 : (isSideways() ? bitmap.getHeight() : bitmap
				.getWidth());
	}

	public void recycle() {
		if (null != bitmap) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
