// Stand-in for the maker's com.http.network library (not to be had): the shared JSON mapper, handed on to Jackson.
package com.http.network.task;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;

/**
 * Gives the one JSON mapper of the app: unknown properties are ignored and nulls left out.
 */
public class ObjectMapperFactory {

    private static final ModelMapper MAPPER = new ModelMapper();

    public static ModelMapper getObjectMapper() {
        return MAPPER;
    }

    /**
     * A Jackson mapper with the two model conversions the app uses.
     */
    public static class ModelMapper extends ObjectMapper {

        ModelMapper() {
            configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
            setSerializationInclusion(JsonInclude.Include.NON_NULL);
        }

        /**
         * Reads a model of the given class from JSON text.
         */
        public <T> T json2Model(String json, Class<T> cls) throws IOException {
            return readValue(json, cls);
        }

        /**
         * Writes a model as JSON text; null when it can't be written.
         */
        public String model2JsonStr(Object model) {
            try {
                return writeValueAsString(model);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
