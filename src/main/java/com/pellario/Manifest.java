package com.pellario;

public final class Manifest {
	/**
	 * Package-scoped C2D_MESSAGE permission name used for receiving push notifications.
	 */
	public static final class permission {
		/**
		 * C2D_MESSAGE <br>
		 * Receive push notifications
		 */
		public static final String C2D_MESSAGE = "com.pellario.permission.C2D_MESSAGE";

	}

}
