/*
 * Spins over the positions of an object array: the model value is an index, while toObject and
 * getRawValue return the element at that index. next and prev only compute a neighbouring index,
 * and setValue is what moves it.
 */
package org.renbevex.vaadin.addon.button.spin;

import com.vaadin.data.Property;
import com.vaadin.data.util.converter.Converter;

public class ListModel implements SpinButton.Model<Integer>, SpinButton.Editable<Integer> {

    Object[] list;
    boolean loop;
    int index;

    public ListModel(Object[] list, int start, boolean loop) throws Exception {
        if (list != null && start >= list.length) throw new Exception("wrong argument exception");
        this.list = list;
        this.index = start;
        this.loop = loop;
    }
    public ListModel(Object[] list) throws Exception {
        this(list, 0, true);
    }

    @Override
    public Integer init() {
        return index;
    }

    @Override
    public Integer next() {
        // With three items at index 2, looping gives 0 and otherwise null, which marks the end of
        // the list.
        if (index+1 < list.length) return index + 1;
        else if (loop) return 0;
        else return null;
    }

    @Override
    public Integer prev() {
        if (index-1 >= 0) return index - 1;
        else if (loop) return list.length - 1;
        else return null;
    }

    @Override
    public Integer getValue() {
        return index;
    }

    @Override
    public void setValue(Integer newValue) throws Property.ReadOnlyException {
        System.out.println("liste, set value : "+newValue);
        index = newValue;
        // Out-of-range values jump to the opposite end when looping rather than wrapping by
        // remainder: with three items, 5 becomes 0 (or 2 without loop) and -1 becomes 2 (or 0).
        if (index >= list.length) index = (loop)? 0 : list.length-1;
        if (index < 0) index = (loop)? list.length-1 : 0;
    }
    @Override
    public Class<? extends Integer> getType() {
        return Integer.class;
    }

    public boolean isReadOnly() {
        return false;
    }

    public void setReadOnly(boolean newStatus) {}

    @Override
    public Object toObject() {
        return list[index];
    }
    @Override
    public Object getRawValue() {
        return list[index];
    }
    @Override
    public String getHint() {
        return null;
    }
    @Override
    public Converter<String, Integer> getConverter() {
        return null;
    }

}
