package com.dralevel.common.json.mapper;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Stand-in for the maker's common JSON helper: the one shared Jackson mapper.
 */
public final class JsonHelper {

    public static final ObjectMapper MAPPER = new ObjectMapper();

    private JsonHelper() {
    }
}
