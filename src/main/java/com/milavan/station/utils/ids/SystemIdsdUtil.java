/*
 * Reaches android.os.SystemProperties through reflection to read and write system properties, and
 * runs external processes while capturing their output. DeviceMsgUtil calls all three methods; the
 * two property methods catch any exception instead of throwing.
 */
package com.milavan.station.utils.ids;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

public class SystemIdsdUtil {
    private static final String SYSTEM_PROPERTIES_CLASSNAME = "android.os.SystemProperties";

    /**
     * 获取指定的系统属性功能
     */
    public static String get(Context context, String key) {
        String value = "";
        try {
            // The class is loaded through the caller's class loader and its static get(String) is
            // invoked, so the target passed to invoke is ignored.
            ClassLoader classLoader = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = classLoader
                    .loadClass(SYSTEM_PROPERTIES_CLASSNAME);
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = { String.class };
            Method get = SystemProperties.getMethod("get", paramTypes);

            //参数
            Object[] params = { new String(key) };
            value = (String) get.invoke(SystemProperties, params);
        } catch (Exception e) {
        }
        // Any reflection or lookup failure leaves value as an empty string, so callers cannot tell
        // a failure from an unset property.
        return value;
    }


    /**
     * 设置指定的系统属性功能
     */
    public static final String setProp(String property, String value) {
        String value1="";
        try {
            Class systemPropertiesClass = Class.forName(SYSTEM_PROPERTIES_CLASSNAME);
            // getDeclaredMethod plus setAccessible reaches the method even when it is not public.
            Method set = systemPropertiesClass.getDeclaredMethod("set", new Class[]{String.class, String.class});
            set.setAccessible(true);
            // Method.invoke yields null when set has no return value, so after a successful call
            // this method returns null rather than an empty string.
            value1=(String) set.invoke(null, new Object[]{property, value});
        } catch(Exception e) {
            e.printStackTrace();
        }

        return value1;
    }

    public static String execCommand(String... command){
        String message = "";
        Process process;
        try {
            ProcessBuilder processBuilder = new ProcessBuilder().command(command).redirectErrorStream(true);

            process = processBuilder.start();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            // Standard error is merged into standard output as the command runs. Both go into one buffer
            // decoded with the default charset.
            InputStream errorStream = process.getErrorStream();
            // Because of the redirect, getErrorStream is an empty stream here, so this loop ends
            // at once and all output arrives through the input stream below.
            while (true){
                int read = errorStream.read();
                if(read == -1){
                    break;
                }
                stream.write(read);
            }

            // Reading one byte at a time until -1 blocks until the process closes its output, so
            // the call does not return while the command is still writing.
            InputStream inputStream = process.getInputStream();
            while (true){
                int read = inputStream.read();
                if(read == -1){
                    break;
                }
                stream.write(read);
            }

            message = new String(stream.toByteArray());
            inputStream.close();
            errorStream.close();
            process.destroy();
        } catch (IOException e) {
            // Only an IOException, such as a command that cannot be started, is caught; its
            // message becomes the returned text, so callers cannot tell an error from command
            // output.
            message = e.getMessage();
        }
        return message;
    }
}
