/*
 * Parses and formats dates with a new SimpleDateFormat on each call. Text that does not fit the
 * pattern, such as "15-03" for "dd/MM/yyyy", becomes a RuntimeException wrapping the
 * ParseException.
 */
package com.jalrelix.arca.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static Date stringToDate(String data, String formato) {
        try {
            return new SimpleDateFormat(formato).parse(data);
        } catch (ParseException ex) {
            throw new RuntimeException(ex);
        }
    }

    public static String dateFormatter(Date data, String formato) {
        return new SimpleDateFormat(formato).format(data);
    }
}
