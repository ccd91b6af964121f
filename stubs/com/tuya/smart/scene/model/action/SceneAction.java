// Stand-in for the Tuya scene SDK, which no registry serves: one action of a scene.
package com.tuya.smart.scene.model.action;

import java.util.Map;

public class SceneAction {
    private final String entityId;
    private final String actionExecutor;
    private final Map<String, Object> executorProperty;
    private final boolean devDelMark;

    public SceneAction(String entityId, String actionExecutor, Map<String, Object> executorProperty,
                       boolean devDelMark) {
        this.entityId = entityId;
        this.actionExecutor = actionExecutor;
        this.executorProperty = executorProperty;
        this.devDelMark = devDelMark;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getActionExecutor() {
        return actionExecutor;
    }

    public Map<String, Object> getExecutorProperty() {
        return executorProperty;
    }

    public boolean isDevDelMark() {
        return devDelMark;
    }
}
