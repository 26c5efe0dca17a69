/*
 * Pairs an index id with its display name. Both are set once by the constructor and exposed
 * read-only, so an entry cannot change after creation.
 */
package com.taltavex.entity;

public class WaterQualityIndexKeyEntity {

    private String indexId; //id

    private String indexName; //指标名称

    public String getIndexName() {
        return indexName;
    }

    public String getIndexId() {
        return indexId;
    }

    public WaterQualityIndexKeyEntity(String indexId, String indexName) {
        this.indexId = indexId;
        this.indexName = indexName;
    }

}
