// Stand-in for the ActiveAndroid ORM (not served): the model classes whose tables initialize creates.
package com.activeandroid;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Configuration {

	final Context context;

	final List<Class<? extends Model>> modelClasses;

	private Configuration(Context context, List<Class<? extends Model>> modelClasses) {
		this.context = context;
		this.modelClasses = modelClasses;
	}

	public static class Builder {

		private final Context context;

		private final List<Class<? extends Model>> modelClasses = new ArrayList<Class<? extends Model>>();

		public Builder(Context context) {
			this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}

		public Builder addModelClass(Class<? extends Model> type) {
			if (!modelClasses.contains(type))
				modelClasses.add(type);
			return this;
		}

		public Configuration create() {
			return new Configuration(context, new ArrayList<Class<? extends Model>>(modelClasses));
		}
	}
}
