/*
 * The universal-image-loader library (com.nostra13.universalimageloader 1.9.5, on the class path)
 * under the package name the app imports: this class hands on to the library's own configuration.
 */
package com.lanbelia.imageloader.core;

import android.content.Context;

import com.lanbelia.imageloader.cache.disc.naming.Md5FileNameGenerator;

public final class ImageLoaderConfiguration {
	final com.nostra13.universalimageloader.core.ImageLoaderConfiguration real;

	private ImageLoaderConfiguration(com.nostra13.universalimageloader.core.ImageLoaderConfiguration real) {
		this.real = real;
	}

	public static class Builder {
		private final com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder real;

		public Builder(Context context) {
			real = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context);
		}

		public Builder threadPoolSize(int size) {
			real.threadPoolSize(size);
			return this;
		}

		public Builder threadPriority(int priority) {
			real.threadPriority(priority);
			return this;
		}

		public Builder memoryCacheSize(int size) {
			real.memoryCacheSize(size);
			return this;
		}

		public Builder denyCacheImageMultipleSizesInMemory() {
			real.denyCacheImageMultipleSizesInMemory();
			return this;
		}

		public Builder discCacheFileNameGenerator(Md5FileNameGenerator generator) {
			real.diskCacheFileNameGenerator(generator);
			return this;
		}

		public ImageLoaderConfiguration build() {
			return new ImageLoaderConfiguration(real.build());
		}
	}
}
