// Stand-in for Google Play services' Fitness API (not served to this build): a field of a data point.
package com.google.android.gms.fitness.data;

public final class Field {

	public static final Field FIELD_STEPS = new Field();
}
