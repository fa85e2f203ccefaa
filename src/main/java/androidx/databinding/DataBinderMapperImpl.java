package androidx.databinding;

/**
 * The merged mapper that DataBindingUtil creates by this name: it hands on to the app's own
 * mapper, com.renlavan.DataBinderMapperImpl.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.renlavan.DataBinderMapperImpl());
  }
}
