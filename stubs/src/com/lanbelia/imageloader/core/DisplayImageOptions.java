/*
 * The universal-image-loader library (com.nostra13.universalimageloader 1.9.5, on the class path)
 * under the package name the app imports: this class hands on to the library's own options.
 */
package com.lanbelia.imageloader.core;

public final class DisplayImageOptions {
	final com.nostra13.universalimageloader.core.DisplayImageOptions real;

	private DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions real) {
		this.real = real;
	}

	public static class Builder {
		private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder real =
				new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

		public Builder cacheInMemory() {
			real.cacheInMemory(true);
			return this;
		}

		public Builder cacheOnDisc() {
			real.cacheOnDisk(true);
			return this;
		}

		public DisplayImageOptions build() {
			return new DisplayImageOptions(real.build());
		}
	}
}
