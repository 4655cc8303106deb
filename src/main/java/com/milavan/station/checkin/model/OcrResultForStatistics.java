/*
 * Public-field data holder for a nested OCR response: a status code and message, then outputs,
 * each with a result that holds an integer waybill code and a list of labelled text items with
 * confidence strings.
 */
package com.milavan.station.checkin.model;

import java.util.List;

public class OcrResultForStatistics {
    public  int code;
    public String message;
    public List<Output> output;

    public static class Output {
        public Result result;
    }

    public static class Result {
        public Content content;
        public List<Items> items;
    }

    public static class Content{
        public int waybillCode;
    }

    public static class Items{
        public String confidence;
        public String label;
        public String text;


    }

}
