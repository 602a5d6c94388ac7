package com.evleria.training.utils;

import com.google.gson.Gson;

public class BeanUtils {

    /**
     * 通过 Gson 序列化再反序列化，把一个对象转换为指定类型的对象
     *
     * @param data  需要转换的对象
     * @param clazz 目标类型
     * @return 转换后的对象
     */
    public static <B> B modelConvert(Object data, Class<B> clazz) {
        if (data == null) {
            throw new RuntimeException("modelA is null ");
        }

        Gson gson = new Gson();
        //先把modelA序列化为Json
        String modelAJson = gson.toJson(data);
        //再把Json反序列化为modelB
        return gson.fromJson(modelAJson, clazz);
    }

}
