/*
 * greenDAO property converter that stores an Organization field as a JSON string column via Gson
 * and rebuilds it on load; a null value maps to null in both directions.
 */
package com.evleria.training.db;

import com.evleria.training.bean.Organization;
import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

public class OrganizationConverter implements PropertyConverter<Organization,String> {

    @Override
    public Organization convertToEntityProperty(String databaseValue) {
        if(databaseValue == null){
            return null;
        }
        return new Gson().fromJson(databaseValue,Organization.class);
    }

    @Override
    public String convertToDatabaseValue(Organization entityProperty) {
        if(entityProperty == null){
            return null;
        }
        return new Gson().toJson(entityProperty);
    }
}
