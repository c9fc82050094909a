/*
 * Parses a product model JSON string into maps of events, properties and functions keyed by id,
 * keeping the raw string and its version. The constructor reads each top-level section only when
 * its key is present and non-null. getProperty turns a JSON array of parameter objects into
 * PropertyMetadata entries and is reused for top-level properties, event inputs, and function
 * inputs and outputs. The maps are filled once, during construction, and are exposed through
 * getters only.
 */
package com.brivitro.pda.mqtt.entity.meta;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleProductMetadata extends MetaData {
    private String metadata;//原物模型字符串描述

    private String version;//版本号

    private Map<String, EventMetadata> events;// 自定义事件列表，列表内为每个事件对应的事件类对象。

    private Map<String, PropertyMetadata> properties;//自定义属性列表，列表内为每个属性对应的属性类对象。

    private Map<String, FunctionMetadata> functions;//自定义服务列表，列表内为每个服务对应的服务类对象。


    /**
     * Leaves every field null; only the JSON constructor fills the maps.
     */
    public SimpleProductMetadata() {

    }

    /**
     * An empty string returns at once with every field null, and a null argument throws
     * NullPointerException from equals.
     */
    public SimpleProductMetadata(String json) {
        if (json.equals("")) {
            return;
        }
        setMetadata(json);

        JSONObject jsonObject = JSON.parseObject(json);

        if (jsonObject.containsKey("version") && jsonObject.get("version") != null) {
            this.version = jsonObject.getString("version");
        }

        if (jsonObject.containsKey("events") && jsonObject.get("events") != null) {
            //event字段获取
            Map<String, EventMetadata> eventMetadataMap = new HashMap<>();
            // The events value is turned back into text with toString and parsed again as a list
            // of objects, so it must be a JSON array.
            List<JSONObject> eventJsonList = JSONObject.parseArray(jsonObject.get("events").toString(), JSONObject.class);
            for (JSONObject eventJsonObject : eventJsonList) {
                EventMetadata eventMetadata = new EventMetadata();
                eventMetadata.setId(eventJsonObject.getString("id"));
                eventMetadata.setName(eventJsonObject.getString("name"));
                eventMetadata.setDescription(eventJsonObject.getString("description"));
                if (eventJsonObject.containsKey("inputs") && eventJsonObject.get("inputs") != null) {
                    List<PropertyMetadata> list = new ArrayList<>();
                    // getProperty returns a HashMap keyed by id, so the inputs lose their JSON
                    // order, and a repeated id keeps only the later entry.
                    Map<String, PropertyMetadata> propertyMetadataMap = getProperty(eventJsonObject.getString("inputs"));
                    list.addAll(propertyMetadataMap.values());
                    eventMetadata.setInputs(list);
                }

                // Events are keyed by id, so a duplicate id keeps only the last event, and a
                // missing id gives a null key, which HashMap accepts.
                eventMetadataMap.put(eventMetadata.getId(), eventMetadata);
            }
            events = eventMetadataMap;
        }

        Map<String, PropertyMetadata> propertyMetadataMap = new HashMap<>();
        //property字段获取
        if (jsonObject.containsKey("properties") && jsonObject.get("properties") != null) {
            // properties stays null when the key is missing, because the empty map created above
            // is never stored.
            propertyMetadataMap = getProperty(jsonObject.get("properties").toString());
            properties = propertyMetadataMap;
        }

        //functions字段获取
        Map<String, FunctionMetadata> functionMetadataMap = new HashMap<>();
        if (jsonObject.containsKey("functions") && jsonObject.get("functions") != null) {
            List<JSONObject> functionJsonList = JSONObject.parseArray(jsonObject.get("functions").toString(), JSONObject.class);
            for (JSONObject functionJsonObject : functionJsonList) {
                FunctionMetadata functionMetadata = new FunctionMetadata();
                functionMetadata.setId(functionJsonObject.getString("id"));
                functionMetadata.setName(functionJsonObject.getString("name"));
                functionMetadata.setDescription(functionJsonObject.getString("description"));
                // Unlike the events branch, this checks only getString for null, which covers both
                // a missing key and a null value.
                if (functionJsonObject.getString("inputs") != null) {
                    List<PropertyMetadata> list = new ArrayList<>();
                    Map<String, PropertyMetadata> inputsPropertyMetadataMap = getProperty(functionJsonObject.getString("inputs"));
                    list.addAll(inputsPropertyMetadataMap.values());
                    functionMetadata.setInputs(list);
                }
                if (functionJsonObject.getString("outputs") != null) {
                    List<PropertyMetadata> list = new ArrayList<>();
                    Map<String, PropertyMetadata> outPutsPropertyMetadataMap = getProperty(functionJsonObject.getString("outputs"));
                    list.addAll(outPutsPropertyMetadataMap.values());
                    functionMetadata.setOutput(list);
                }

                functionMetadataMap.put(functionMetadata.getId(), functionMetadata);
            }
        }
        // Assigned outside the if, so functions is an empty map rather than null when the JSON has
        // no functions key, unlike events and properties.
        functions = functionMetadataMap;

    }


    public String getVersion() {
        return version;
    }


    public Map<String, PropertyMetadata> getProperties() {
        return properties;
    }


    public Map<String, FunctionMetadata> getFunctions() {
        return functions;
    }


    public Map<String, EventMetadata> getEvents() {
        return events;
    }

    /**
     * Parses a JSON array of parameter objects into PropertyMetadata keyed by id. Optional keys
     * are copied only when present, so readOnly otherwise keeps its default of 1 and required its
     * 0. Every entry needs a type key, since get("type") is dereferenced with toString and a
     * missing type throws NullPointerException.
     */
    private Map<String, PropertyMetadata> getProperty(String json) {
        Map<String, PropertyMetadata> propertyMetaDataMap = new HashMap<>();
        List<JSONObject> propertiesJsonList = JSONObject.parseArray(json, JSONObject.class);
        for (JSONObject propertiesJsonObject : propertiesJsonList) {
            PropertyMetadata propertyMetadata = new PropertyMetadata();
            propertyMetadata.setId(propertiesJsonObject.getString("id"));
            propertyMetadata.setName(propertiesJsonObject.getString("name"));
            if (propertiesJsonObject.containsKey("description")) {

                propertyMetadata.setDescription(propertiesJsonObject.getString("description"));
            }

            if (propertiesJsonObject.containsKey("required")) {

                propertyMetadata.setRequired(propertiesJsonObject.getInteger("required"));
            }
            if (propertiesJsonObject.containsKey("readOnly")) {


                propertyMetadata.setReadOnly(propertiesJsonObject.getInteger("readOnly"));

            }
            if (propertiesJsonObject.containsKey("regularExpression")) {

                propertyMetadata.setRegularExpression(propertiesJsonObject.getString("regularExpression"));
            }
            // Type matching ignores case: type "Double" lowers to "double" and gives valueType
            // 0.0, while an unknown type such as "float" matches no branch and leaves valueType
            // null.
            String propertyType = propertiesJsonObject.get("type").toString();

            if (propertyType.toLowerCase().equals("double")) {

                propertyMetadata.setValueType(new Double(0));
            }

            if (propertyType.toLowerCase().equals("string")) {

                propertyMetadata.setValueType("");
            }


            if (propertyType.toLowerCase().equals("int")) {

                propertyMetadata.setValueType(new Integer(0));
            }

            if (propertyType.toLowerCase().equals("bool")) {

                propertyMetadata.setValueType(false);
            }
            // A repeated id overwrites the earlier property in this map.
            propertyMetaDataMap.put(propertyMetadata.getId(), propertyMetadata);
        }
        return propertyMetaDataMap;
    }


    /**
     * Returns the raw JSON passed to the constructor, or null after an empty string or the
     * no-argument constructor.
     */
    public String getMetadata() {
        return metadata;
    }


    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

}
