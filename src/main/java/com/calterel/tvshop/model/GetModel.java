/*
 * Pairs an id with a display name and serves for both models and faults. toString gives the name
 * for ModelAdapter rows, and getModelid returns the chosen row's id.
 */
package com.calterel.tvshop.model;

/**
 * A model of master/get-model.php, or a fault of master/get-fault.php.
 */
public class GetModel {
    private String modelId;
    private String modelName;

    public GetModel(String modelId, String modelName) {
        this.modelId = modelId;
        this.modelName = modelName;
    }

    public String getModelid() {
        return modelId;
    }

    public String getModelname() {
        return modelName;
    }

    @Override
    public String toString() {
        return modelName;
    }
}
