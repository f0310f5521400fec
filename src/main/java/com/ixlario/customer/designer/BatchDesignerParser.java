/*
 * Turns a JSON reply whose "list" object maps keys to designer records into an entity map. Each
 * entry keeps the designer's photo, real name and user id under the same key.
 */
package com.ixlario.customer.designer;

import com.ixlario.customer.data.resolvedata.BatchDesignerResEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatchDesignerParser {
    public BatchDesignerResEntity doAction(String response) {
        BatchDesignerResEntity rt = new BatchDesignerResEntity();
        try {
            JSONObject obj = new JSONObject(response).getJSONObject("list");
            
            JSONArray array = obj.names();
            // names() returns null for an empty object, so an empty list gives zero iterations and
            // an empty map.
            int len = array == null ? 0 : array.length();
            
            for (int i = 0; i < len; i++) {
                String key = (String)array.get(i);
                JSONObject current = obj.getJSONObject(key);
                BatchDesignerResEntity.Designer designer = rt.getDesigner();
                designer.photo = current.getString("headimg");
                designer.realname = current.getString("nickname");
                designer.user_id = current.getString("user_id");
                
                rt.mapDesigner.put(key, designer);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rt;
    }
}
