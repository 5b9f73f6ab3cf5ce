package com.selvora.game.sdk.utils;

import java.security.MessageDigest;

public class YJEncryptUtils {

    private static String encrypt(String data, String type){
        String resultString = null;
        // Null or blank input returns null. Any digest failure also returns null.
        if( data==null || data.trim().length()==0 )
            return null;
        if( type==null || type.trim().length()==0 )
            type = "MD5";
        try {
            MessageDigest md = MessageDigest.getInstance(type);
            md.reset();
            md.update(data.getBytes("UTF-8"));
            resultString = hex( md.digest() );
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultString;
    }

    private static String hex(byte[] array) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; ++i)
            sb.append(Integer.toHexString((array[i] & 0xff) | 0x100).substring( 1,3 ));
        return sb.toString();
    }

    public static String md5(String string){
        return encrypt( string, "md5" );
    }
}
