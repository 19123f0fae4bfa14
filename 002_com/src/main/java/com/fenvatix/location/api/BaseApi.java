/*
 * Stores a provider code; isValid accepts it only when nonblank and a key of codeList.
 */
package com.fenvatix.location.api;

import com.fenvatix.validation.Validation;

import java.util.HashMap;

public class BaseApi {

    public String ApiCode;
    public int IsDefault = 1;

    public boolean isValid(HashMap<String, String> codeList) {
        return !Validation.isBlank(ApiCode) && codeList.containsKey(ApiCode);
    }

}
