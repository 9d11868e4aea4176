/*
 * Parses the JSON settings for custom events into a CustomEventRule, always returning a rule, even
 * for null or malformed input.
 */
package com.aliyun.emas.apm.custom.event;

import com.aliyun.emas.apm.settings.EventRule;
import com.aliyun.emas.apm.settings.EventRuleTransform;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomEventRuleTransform implements EventRuleTransform {

	@Override
	public EventRule transformRule(JSONObject result) {
		CustomEventRule customEventRule = new CustomEventRule();
		if (result != null) {
			try {
				if (result.has("recordThreshold")) {
					int recordThreshold = result.getInt("recordThreshold");
					// A threshold that is present but zero or negative falls back to 8; when the
					// key is absent, setRecordThreshold is not called at all.
					if (recordThreshold <= 0) {
						recordThreshold = 8;
					}
					customEventRule.setRecordThreshold(recordThreshold);
				}
				// A missing or non-numeric value gives 60000 ms, one minute.
				long reportPeriodicity = result.optLong("reportPeriodicity", TimeUnit.MINUTES.toMillis(1));
				customEventRule.setReportPeriodicity(reportPeriodicity);

				if (result.has("events")) {
					JSONArray eventInfoArray = result.getJSONArray("events");
					Map<String, CustomEventConfig> configMap = new HashMap<>();
					for (int i = 0; i < eventInfoArray.length(); ++i) {
						JSONObject eventInfo = eventInfoArray.getJSONObject(i);
						String eventName = eventInfo.getString("eventName");
						double sampleRate = eventInfo.getDouble("sampleRate");

						CustomEventConfig customEventConfig = new CustomEventConfig(eventName, sampleRate);
						// A repeated eventName overwrites the earlier entry, so the last one wins.
						configMap.put(eventName, customEventConfig);
					}
					// Configs are set only after the whole array parses. An entry lacking
					// eventName or sampleRate throws, which discards all configs but keeps the
					// threshold and periodicity already set.
					customEventRule.setConfigs(configMap);
				}
			} catch (JSONException e) {
				// do nothing
			}
		}
		return customEventRule;
	}

}
