package androidx.databinding;

/**
 * DataBindingUtil instantiates this class; the data binding compiler normally generates it in the
 * app. It hands on to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.jalvazo.parent.DataBinderMapperImpl());
    }
}
