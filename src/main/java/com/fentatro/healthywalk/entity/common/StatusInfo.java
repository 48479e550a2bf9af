/*
 * Models a health-index status document as nested public classes whose field names match the JSON
 * keys, and converts it to and from JSON with Gson. fromJson builds the whole tree in one call:
 * each top-level section maps to a nested class, and each weekly series maps to a list of small
 * value holders. toString serializes the current tree back to JSON. All values, including counts,
 * dates and measurements, stay Strings, so callers parse them.
 */
package com.fentatro.healthywalk.entity.common;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/* 健康指数相关 */
public class StatusInfo {
	/**
	 * Field names use underscores because Gson with default settings matches Java field names to
	 * JSON keys exactly.
	 */
	public static class Diary {
		public String record_days;
	}

	public static class Achieve {
		public String achieve_string;
	}

	public static class Advice {
		public String advice_string;
	}

	public static class Sport {
		public String target;
		public String target_count;
		public String last_sport_calorie;
		public String last_sport_minutes;
		public String last_sport_date;
		public String last_week_sport_review;
		/**
		 * The list starts empty so a Sport built in code can take values at once. Gson keeps this
		 * empty list when the JSON omits the key.
		 */
		public List<SportValue> week_sport_value = new ArrayList<SportValue>();

		public static class SportValue {
			public String sport_value;
		}
	}

	public static class Step {
		public String target;
		public String target_count;
		public String last_sport_distance;
		public String last_sport_calorie;
		public String last_sport_steps;
		public String last_sport_date;
		public String last_week_sport_review;
		public List<StepValue> week_step_value = new ArrayList<StepValue>();

		public static class StepValue {
			public String steps_value;
		}
	}

	public static class Weight {
		public String target;
		public String last_weight_change;
		public String last_weight_date;
		public String last_weight_value;
		public String total;
		public String total_weight_change;
		public List<WeightValue> week_weight_value = new ArrayList<WeightValue>();

		public static class WeightValue {
			public String weight_value;
		}
	}

	public static class Sleep {
		public String target;
		public List<WeekSleep> week_sleep = new ArrayList<WeekSleep>();

		public static class WeekSleep {
			public String sleep_action;
			public String sleep_value;
		}
	}

	public static class Smoke {
		public String target;
		public String smoke_review;
		public String target_count;
		public String attach;
		public List<WeekSmokeValue> week_smoke_value = new ArrayList<WeekSmokeValue>();

		public static class WeekSmokeValue {
			public String smoke_value;
		}
	}

	/**
	 * Inside StatusInfo this nested Food shadows the package's entity Food, so an unqualified Food
	 * here means this class.
	 */
	public static class Food {
		public String subtitle;
		/**
		 * Renaming any of these lists breaks their mapping to the JSON keys.
		 */
		public List<YouyiShiwu> youyishiwu = new ArrayList<YouyiShiwu>();
		public List<WeekReLiang> week_reliang = new ArrayList<WeekReLiang>();
		public List<XiGuan> xiguan = new ArrayList<XiGuan>();
		public static class YouyiShiwu {
			public String food_name;
			public String food_value;
			public String food_review;
		}
		public static class WeekReLiang {
			public String reliang_status;
			public String reliang_action;
		}
		public static class XiGuan {
			public String xiguan_status;
			public String xiguan_name;
		}
	}

	public static class BloodPressure {
		public String target;
		public String last_blood_pressure_value;
		public String last_blood_pressure_change;
		public String last_blood_pressure_date;
		public String first_blood_pressure_value;
		public List<WeekBloodPressureValue> week_blood_pressure_value = new ArrayList<WeekBloodPressureValue>();

		public static class WeekBloodPressureValue {
			public String blood_pressure_value1;
			public String blood_pressure_value2;
		}
	}

	public static class BloodSugar {
		public String target;
		public String last_blood_sugar_value;
		public String last_blood_sugar_date;
		public String last_blood_sugar_change;
		public String first_blood_sugar_value;
		public List<WeekBloodSugarValue> week_blood_sugar_value = new ArrayList<WeekBloodSugarValue>();

		public static class WeekBloodSugarValue {
			public String blood_sugar_value;
		}
	}

	/**
	 * Only diary starts non-null. Every other section stays null unless the JSON supplies it, so
	 * readers must null-check them.
	 */
	public Diary diary = new Diary();
	public List<Achieve> achieve = null;
	public List<Advice> advice = null;
	public Sport sport = null;
	public Step step = null;
	public Weight weight = null;
	public Sleep sleep = null;
	public Smoke smoke = null;
	public Food food = null;
	public BloodPressure bloodpressure = null;
	public BloodSugar bloodsugar = null;

	/**
	 * Uses a new Gson with default settings: unknown keys are ignored, absent keys keep the field
	 * initialisers above, and malformed JSON throws JsonSyntaxException.
	 */
	public static StatusInfo fromJson(String json) {
		return new Gson().fromJson(json, StatusInfo.class);
	}

	@Override
	public String toString() {
		// Default Gson omits null fields, so sections that are still null do not appear in the
		// output.
		return new Gson().toJson(this);
	}
}
