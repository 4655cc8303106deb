/*
 * Small file helpers that swallow every exception. localWriteFile treats its argument as a
 * directory and appends text to a ".data" file inside it. readLocalFile takes a full file path,
 * creates the file if it is missing and returns its lines joined together. Callers must pass the
 * directory to one method and the full path to the other.
 */
package com.milavan.wireless.cndevice.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class FileUitl {


    public static void localWriteFile(String filePath,String content){
        File file;
        BufferedWriter bufferWritter;
        try {
            file = new File(filePath,".data");
            // The true argument opens the file in append mode, so every call adds to the end of
            // the file and earlier content is kept.
            bufferWritter = new BufferedWriter(new FileWriter(file,true));
            try {
                bufferWritter.write(content);
                bufferWritter.flush();
            } finally {
                // Closing in finally releases the file handle even when write or flush throws.
                bufferWritter.close();
            }
            System.out.println("~~~~~~~~~~:写入成功");
        }catch (Exception e){
            //ignore
        }
    }

    public static String readLocalFile(String fileName){
        try {
            File file = new File(fileName);
            if (!file.exists()) {
                // A missing file is created empty, so the read returns "" and leaves an empty file
                // behind.
                file.createNewFile();
            }

            BufferedReader bufferReader = new BufferedReader(new FileReader(file));
            StringBuffer data = new StringBuffer();
            try {
                String str = null;
                while((str = bufferReader.readLine()) != null) {
                    // readLine drops line terminators, so the text "a\nb" is returned as "ab".
                    data.append(str);
                }
            } finally {
                bufferReader.close();
            }
            System.out.println("读取成功："+data.toString());

            return data.toString();
        }catch (Exception e){
            //ignore
        }
        // Any failure gives "", the same result as an empty file.
        return "";
    }
}
