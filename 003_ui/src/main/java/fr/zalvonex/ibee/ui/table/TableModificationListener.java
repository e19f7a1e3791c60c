package fr.zalvonex.ibee.ui.table;

public interface TableModificationListener<T, C> {
    /**
     * When fired from setValue, newVal is read after the new value is written.
     */
    void modified(C newVal, T object, TableColumn<T, C> column);

}
