/*
 * Maps each product variant to an integer code, and maps codes back to variants with a linear
 * scan.
 */
package com.draritra.n2.device;

public enum ProductType {
    N2_PRODUCT(1),
    IBFREE_PRODUCT(2),
    E1020_PRODUCT(3),
    E1001EN_PRODUCT(4),
    E1004_PRODUCT(5),
    E1020BS_PRODUCT(6),
    S1001_PRODUCT(7),
    E1020EN_PRODUCT(8),
    E1001_PRODUCT(9),
    E1004_EN_PRODUCT(10),
    E1026_PRODUCT(11),
    E1026_PLUS_PRODUCT(12),
    E1026_PLUS_EN(12),
    E1026_NUBIA(13),
    E1026_NUBIAPODS_EN_PRODUCT(14),
    NUBIAPODS_EN(14),
    EFS9001T_PEODUCT(15),
    S1001_EN_PRODUCT(16),
    E1022_EHD9001TA(17),
    E1022_EN(18),
    EHD9001BA(19),
    EHD9001BA_EN(20),
    E1026_PLUE_WQF(21),
    ESD6001B(24),
    ESS6001T(25),
    EH601(27),
    ES901(28),
    ESS3001T(29),
    ECS3001T_EN(30),
    ECS3001T(31),
    ECS3001T_ZTE(32),
    EH902(33),
    ES602(34),
    ESS3001P(35),
    ES303(36),
    EC302(37),
    ES901_EQ(38),
    ES603(39),
    ES605(40),
    HC905(41),
    HC306(49),
    ES602A(42),
    ES903(43),
    EO007(44),
    EC305(45),
    EF606(46),
    EF906(47),
    EH608(48);
    private int type;

    ProductType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Scans in declaration order and returns the first match, so shared codes resolve to the
     * earlier constant: 12 gives E1026_PLUS_PRODUCT and 14 gives E1026_NUBIAPODS_EN_PRODUCT. Any
     * unlisted code, such as 22, 23, 26 or 50, falls back to N2_PRODUCT, which cannot be told
     * apart from a real 1.
     */
    public static ProductType getByValue(int value) {

        for (ProductType msgType : ProductType.values()) {
            if (value == msgType.type) {
                return msgType;
            }
        }

        return N2_PRODUCT;
    }
}
