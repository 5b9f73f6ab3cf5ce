/*
 * Turns a bean into URL-encoded form parameters appended to an existing query string, reading its
 * fields by reflection.
 */
package com.cybevel.mobile.tanwanreport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;

/**
 * Builds the form bodies of the platform data reports.
 */
public class TwReportService {

    /**
     * Appends "&name=value" for every declared field of the bean, in declaration order, with the
     * value URL-encoded. A null value is sent empty.
     */
    public String addParams(String params, Object bean) {
        StringBuilder builder = new StringBuilder(params);
        // getDeclaredFields covers only the bean's own class, so fields inherited from a
        // superclass are not sent. Static and synthetic fields, such as an inner class's outer
        // reference, are skipped.
        for (Field field : bean.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object value = field.get(bean);
                builder.append('&').append(field.getName()).append('=')
                        .append(value == null ? "" : URLEncoder.encode(String.valueOf(value), "UTF-8"));
            } catch (Exception e) {
                // A field that cannot be read is logged and dropped, and the rest are still
                // appended.
                e.printStackTrace();
            }
        }
        return builder.toString();
    }
}
