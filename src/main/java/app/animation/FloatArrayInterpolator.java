/*
 * Maps an animation's 0..1 progress onto a curve given as evenly spaced samples, joining
 * neighbouring samples with straight lines. The constructor fixes the spacing once from the array
 * length, and getInterpolation uses it to find the segment and blend its two ends.
 */
package app.animation;

import android.view.animation.Interpolator;

public abstract class FloatArrayInterpolator implements Interpolator {
	public final float step;
	public final float[] values;
	public FloatArrayInterpolator(float[] values) {
		this.values = values;
		// Gap between neighbouring samples on the 0..1 input axis; the array needs at least two
		// values, e.g. five values give a step of 0.25.
		step = 1.0f / (values.length - 1);
	}
	@Override
	public float getInterpolation(float input) {
		if (input >= 1.0f) {
			return 1.0f;
		}
		if (input <= 0) {
			return 0f;
		}
		// Clamping to length-2 keeps position+1 inside the array. With five values and input 0.6:
		// position 2, quantized 0.5, diff 0.1, weight 0.4, result values[2] plus 0.4 of the gap to
		// values[3].
		int position = Math.min((int) ((values.length - 1) * input), values.length - 2);
		float quantized = position * step;
		float diff = input - quantized;
		float weight =  diff / step;
		return values[position] + weight * (values[position + 1] - values[position]);
	}
}
