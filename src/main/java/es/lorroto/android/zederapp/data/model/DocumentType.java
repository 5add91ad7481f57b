/*
 * Document kinds, each of which gives the name the API uses for it through getApiName.
 */
package es.lorroto.android.zederapp.data.model;

public enum DocumentType {
    PROFILE {
        @Override
        public String getApiName() { return PROFILE.name().toLowerCase();}   },
    DRIVER{
        @Override
        public String getApiName() { return DRIVER.name().toLowerCase(); }  },
    SIGN{
        @Override
        public String getApiName() { return SIGN.name().toLowerCase(); }  },
    RESIDENCEPERMIT {
        // Only this constant keeps an inner capital, giving residencePermit rather than the
        // lowercase form the other constants produce.
        @Override
        public String getApiName() { return "residencePermit"; }  },
    OTHER{
        @Override
        public String getApiName() { return OTHER.name().toLowerCase(); }};

    public abstract String getApiName();
}
