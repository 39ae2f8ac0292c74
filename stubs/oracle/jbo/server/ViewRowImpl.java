// Stand-in for Oracle ADF Business Components (not served by Maven Central): a row's attribute values by
// index, then its view accessors' RowSets, each made once and kept.
package oracle.jbo.server;

import oracle.jbo.Row;

public class ViewRowImpl implements Row {
    ViewObjectImpl viewObject;
    Object[] values;

    public DBTransaction getDBTransaction() {
        return viewObject.getDBTransaction();
    }

    protected Object getAttributeInternal(int index) {
        int accessor = index - viewObject.attributeNames.size();
        if (accessor >= 0 && values[index] == null) {
            values[index] = getDBTransaction().createViewObject(viewObject.accessorDefinitions.get(accessor));
        }
        return values[index];
    }

    protected void setAttributeInternal(int index, Object value) {
        values[index] = value;
    }

    public Object getAttribute(String name) {
        return getAttributeInternal(viewObject.attributeNames.indexOf(name));
    }
}
