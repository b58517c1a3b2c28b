/*
 * Holds the data for confirming an order: a buyer address wrapped in Member_info, totals in
 * Order_info, and a map from string keys to lists of Store_goods items. Nothing is derived or
 * cross-checked; every getter returns the stored reference. Reaching the address takes two hops,
 * getMember_info().getMember_address(), and either hop can return null, so callers must check
 * both. Each Store_goods item repeats store and grade fields, and it may carry a Goods_spec that
 * names the chosen combination by gsnid.
 */
package com.dravivio.bean;

import java.util.List;
import java.util.Map;

/**
 * 确认订单信息：收货地址、订单合计、按店铺分组的商品
 */
public class ConfirmInfoBean {

    /**
     * A grade value at the top level, separate from the micro_grade that each Store_goods item
     * carries; this class does not reconcile the two.
     */
    private String micro_grade;
    /**
     * Only a wrapper around Member_address, and a null here means there is no address object to
     * reach either.
     */
    private Member_info member_info;
    private Order_info order_info;
    /**
     * Keys are strings, and each key maps to a list of items; key order depends on the Map
     * implementation supplied, not on this class.
     */
    private Map<String, List<Store_goods>> store_goods;

    public String getMicro_grade() {
        return micro_grade;
    }

    public void setMicro_grade(String micro_grade) {
        this.micro_grade = micro_grade;
    }

    public Member_info getMember_info() {
        return member_info;
    }

    public void setMember_info(Member_info member_info) {
        this.member_info = member_info;
    }

    public Order_info getOrder_info() {
        return order_info;
    }

    public void setOrder_info(Order_info order_info) {
        this.order_info = order_info;
    }

    public Map<String, List<Store_goods>> getStore_goods() {
        return store_goods;
    }

    public void setStore_goods(Map<String, List<Store_goods>> store_goods) {
        this.store_goods = store_goods;
    }

    /**
     * 会员信息
     */
    public static class Member_info {
        /**
         * The only field of Member_info, so it adds an extra level that getter chains must pass
         * through.
         */
        private Member_address member_address;

        public Member_address getMember_address() {
            return member_address;
        }

        public void setMember_address(Member_address member_address) {
            this.member_address = member_address;
        }

        /**
         * 收货地址（没有地址时为 null）
         */
        public static class Member_address {
            /**
             * address_id is the reference for this address, and the other fields hold the
             * receiver's name, phone and region parts as separate strings.
             */
            private String address_id;
            private String true_name;
            private String phone;
            private String province_name;
            private String city_name;
            private String area_name;
            /**
             * area_info is kept apart from the province, city and area names, so a full address
             * string has to be assembled by the caller.
             */
            private String area_info;

            public String getAddress_id() {
                return address_id;
            }

            public void setAddress_id(String address_id) {
                this.address_id = address_id;
            }

            public String getTrue_name() {
                return true_name;
            }

            public void setTrue_name(String true_name) {
                this.true_name = true_name;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getProvince_name() {
                return province_name;
            }

            public void setProvince_name(String province_name) {
                this.province_name = province_name;
            }

            public String getCity_name() {
                return city_name;
            }

            public void setCity_name(String city_name) {
                this.city_name = city_name;
            }

            public String getArea_name() {
                return area_name;
            }

            public void setArea_name(String area_name) {
                this.area_name = area_name;
            }

            public String getArea_info() {
                return area_info;
            }

            public void setArea_info(String area_info) {
                this.area_info = area_info;
            }
        }
    }

    /**
     * 订单合计
     */
    public static class Order_info {
        /**
         * Count and total are strings, and order_price is not computed from Store_goods here, so
         * it agrees with the items only if the source makes it so.
         */
        private String order_num;
        private String order_price;

        public String getOrder_num() {
            return order_num;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }

        public String getOrder_price() {
            return order_price;
        }

        public void setOrder_price(String order_price) {
            this.order_price = order_price;
        }
    }

    /**
     * 店铺下的一件商品
     */
    public static class Store_goods {
        /**
         * cart_id ties this item to a cart entry, alongside goods_id for the product itself.
         */
        private String cart_id;
        private String goods_id;
        private String goods_name;
        private String goods_image;
        /**
         * Quantity, price and freight are strings, so a line total such as goods_num 2 times
         * goods_price 15.50 giving 31.00 has to be parsed and computed by the caller; null or
         * non-numeric text breaks that parse.
         */
        private String goods_num;
        private String goods_price;
        private String goods_freight;
        /**
         * store_id and store_name repeat on each item even though items are already grouped in the
         * outer map, so each item can be read on its own.
         */
        private String store_id;
        private String store_name;
        private String is_micro;
        private String micro_grade;
        /**
         * discount, vip_discount and cash_withdrawal are separate strings, and this class applies
         * none of them to goods_price.
         */
        private String discount;
        private String vip_discount;
        private String cash_withdrawal;
        /**
         * Like the other object fields, this is null until set, so code that reads gsnid or
         * sp_value must check it first.
         */
        private Goods_spec goods_spec;

        public String getCart_id() {
            return cart_id;
        }

        public void setCart_id(String cart_id) {
            this.cart_id = cart_id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public void setGoods_image(String goods_image) {
            this.goods_image = goods_image;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getGoods_freight() {
            return goods_freight;
        }

        public void setGoods_freight(String goods_freight) {
            this.goods_freight = goods_freight;
        }

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getIs_micro() {
            return is_micro;
        }

        public void setIs_micro(String is_micro) {
            this.is_micro = is_micro;
        }

        public String getMicro_grade() {
            return micro_grade;
        }

        public void setMicro_grade(String micro_grade) {
            this.micro_grade = micro_grade;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getVip_discount() {
            return vip_discount;
        }

        public void setVip_discount(String vip_discount) {
            this.vip_discount = vip_discount;
        }

        public String getCash_withdrawal() {
            return cash_withdrawal;
        }

        public void setCash_withdrawal(String cash_withdrawal) {
            this.cash_withdrawal = cash_withdrawal;
        }

        public Goods_spec getGoods_spec() {
            return goods_spec;
        }

        public void setGoods_spec(Goods_spec goods_spec) {
            this.goods_spec = goods_spec;
        }

        /**
         * 所选规格
         */
        public static class Goods_spec {
            /**
             * Shares the gsnid name with GoodsDetailBean.Goods_spec_num_ary; any matching between
             * the two is done by callers, not here.
             */
            private String gsnid;
            private String sp_value;
            /**
             * store_price sits beside the item's own goods_price, and neither field overrides the
             * other here.
             */
            private String store_price;

            public String getGsnid() {
                return gsnid;
            }

            public void setGsnid(String gsnid) {
                this.gsnid = gsnid;
            }

            public String getSp_value() {
                return sp_value;
            }

            public void setSp_value(String sp_value) {
                this.sp_value = sp_value;
            }

            public String getStore_price() {
                return store_price;
            }

            public void setStore_price(String store_price) {
                this.store_price = store_price;
            }
        }
    }
}
