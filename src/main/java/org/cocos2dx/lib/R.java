package org.cocos2dx.lib;

public final class R {
	private R() {
		// not used
	}

	public static final class string {
		private string() {
			// not used
		}

		public static final int done, go;
		public static final int next, search;
		public static final int send;

		// assigned in a static block so the ids are not compile-time constants
		static {
			done = 2131427358;
			go = 2131427364;
			next = 2131427365;
			search = 2131427366;
			send = 2131427371;
		}
	}
}
