package com.obmelia.drmagent.v2.internal.work;

/**
 * Internal work item composed by the work to be executed in the work thread and, optionally,
 * the object created by such work.
 */
public abstract class WorkItem<T> implements WorkExecutor.Task {

    /**
     * Created object if this item has created one. 
     */
    private Object mCreatedObject;

    /**
     * Null until setCreatedObject is called; WorkExecutor itself never reads or sets this field,
     * so whatever fills it is up to the item.
     */
    public Object getCreatedObject() {
        return mCreatedObject;
    }

    /**
     * The work to be performed by this item within the work thread.
     */
    @Override
    public abstract void performWork();

    public void setCreatedObject(Object createdObject) {
        mCreatedObject = createdObject;
    }

}
