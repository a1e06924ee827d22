// Stand-in for Google Play services' Fitness API (not served to this build): where data comes from.
package com.google.android.gms.fitness.data;

import android.content.Context;

public final class DataSource {

	public static final int TYPE_RAW = 0;

	public static final class Builder {

		public Builder setAppPackageName(Context context) {
			return this;
		}

		public Builder setDataType(DataType dataType) {
			return this;
		}

		public Builder setType(int type) {
			return this;
		}

		/**
		 * Every setting above is dropped and nothing is checked; Google Fit's builder keeps them
		 * and throws when no data type was set.
		 */
		public DataSource build() {
			return new DataSource();
		}
	}
}
