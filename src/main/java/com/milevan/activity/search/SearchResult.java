/*
 * Turns a JSON response object into an ordered map from key to a list of beans. Only
 * "study_abroad_data" and "at_activity_data" are kept: the first is parsed into
 * StudyTourBean.Studydata items and the second into BaseActivityMessage items. The accessors then
 * expose the kept keys, one key's list, the number of keys and the total item count across all
 * lists. Any parsing exception is printed and ends parsing, so keys already stored stay in the
 * map.
 */
package com.milevan.activity.search;

import com.milevan.activity.message.BaseActivityMessage;
import com.milevan.activity.studytour.StudyTourBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Entries keep the order in which json.names() listed the keys; the element type of each list
     * depends on its key.
     */
    private LinkedHashMap<String, List<?>> res = new LinkedHashMap<String, List<?>>();

    public SearchResult(JSONObject json) {
        try {
            // In org.json, names() returns null for an object with no keys; the exception that
            // follows is caught below and leaves res empty.
            JSONArray names = json.names();
            for (int i = 0; i < names.length(); i++) {
                String name = names.getString(i);
                if ("code".equals(name))
                    continue;
                // Keys other than the two kept ones are skipped before being read as arrays.
                if (!"study_abroad_data".equals(name) && !"at_activity_data".equals(name))
                    continue;
                // getJSONArray throws when the value is not an array, which ends the whole loop
                // through the catch block; keys stored before it remain.
                JSONArray array = json.getJSONArray(name);
                List<?> list;
                if ("study_abroad_data".equals(name)) {
                    List<StudyTourBean.Studydata> temp = new ArrayList<StudyTourBean.Studydata>();
                    for (int j = 0; j < array.length(); j++) {
                        StudyTourBean.Studydata bean = new StudyTourBean.Studydata();

                        JSONObject obj = array.getJSONObject(j);
                        // Each getInt or getString throws if the field is missing. The half-filled
                        // temp list is then dropped, because put runs only after the loop
                        // completes.
                        bean.setAid(obj.getInt("aid"));
                        bean.setTitle(obj.getString("title"));
                        bean.setPic(obj.getString("pics"));
                        bean.setPrice(obj.getString("price"));
                        bean.setHots(obj.getInt("hots"));
                        bean.setCrowd(obj.getString("crowd"));
                        temp.add(bean);
                    }
                    list = temp;
                } else if ("at_activity_data".equals(name)) {
                    List<BaseActivityMessage> temp = new ArrayList<BaseActivityMessage>();
                    for (int j = 0; j < array.length(); j++) {
                        BaseActivityMessage bean = new BaseActivityMessage();

                        JSONObject obj = array.getJSONObject(j);
                        bean.setActivityId(obj.getInt("atid"));
                        bean.setName(obj.getString("actname"));
                        bean.setPicUrl(obj.getString("pic"));
                        bean.setMoneyStr(obj.getString("actmoney"));
                        bean.setAddress(obj.getString("address"));
                        temp.add(bean);
                    }
                    list = temp;
                } else {
                    continue;
                }
                res.put(name, list);
            }
        } catch (Exception e) {
            // The constructor always returns, so callers only see the keys that parsed before any
            // failure.
            e.printStackTrace();
        }
    }

    public Set<String> keySet() {
        return res.keySet();
    }

    public List<?> get(String key) {
        return res.get(key);
    }

    public int size() {
        return res.size();
    }

    /**
     * Adds up the sizes of every stored list, for example 3 study tours plus 2 activities gives 5.
     * Each stored value is a non-null list built above.
     */
    public int totalCount() {
        int count = 0;
        for (String key : res.keySet()) {
            count += res.get(key).size();
        }
        return count;
    }
}
