/*
 * Adapts AppGuard's two static certificate calls to ReferenceInvoker, picking one by mode and
 * treating the input as a byte array.
 */
package unnamed;

import shop.ayanakojivps.tunnel.AppGuard;

public final class AppGuardTransform implements ReferenceInvoker {
	public final byte mode;
	public final AppGuard guard;

	public AppGuardTransform (AppGuard guard, byte mode) {
		this.mode = mode;
		this.guard = guard;
	}

	@Override
	public final Object invoke (Object input) {
		byte mode = this.mode;
		AppGuard guard = this.guard;

		Integer result;

		byte[] bytes = (byte[]) input;

		// Only mode 0 forwards; every other mode value uses accessNativeCert.
		switch (mode) {
			case 0:
				result = AppGuard.forwardNativeCert(guard, bytes);
				break;

			default:
				result = AppGuard.accessNativeCert(guard, bytes);
		}

		return result;
	}
}
