/*
 * A plain record of one parcel at the station: tracking number, type and carrier, recipient name,
 * phone and address, cash-on-delivery and insured amounts, box number, pickup status, and the
 * station account and name it belongs to. Every field is a String with a matching getter and
 * setter and no checks. Amounts and statuses therefore keep whatever text they were given, and any
 * field stays null until it is set.
 */
package cn.com.ixmezo.neightapplication.config;

/**
 * 说明：快件信息
 */
public class ExpressNumberConfig {
    private String expressnum;//快递单号
    private String kind;//快递类型
    private String company;//快递公司
    private String recipient;//收件人
    private String tel;//收件人电话
    private String address;//收件地址
    /**
     * Kept as text, so no parsing or rounding happens in this class.
     */
    private String money;//到付金额
    private String insurance;//保价金额
    private String number;//箱号
    /**
     * Stored exactly as given; this class does not define its values.
     */
    private String istake;//提货状态
    private String name;//门店账号
    private String pointname;//门店名称
    private String phoneaccount;//账号

    public String getExpressnum() {
        return expressnum;
    }

    public void setExpressnum(String expressnum) {
        this.expressnum = expressnum;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getInsurance() {
        return insurance;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getIstake() {
        return istake;
    }

    public void setIstake(String istake) {
        this.istake = istake;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPointname() {
        return pointname;
    }

    public void setPointname(String pointname) {
        this.pointname = pointname;
    }

    public String getPhoneaccount() {
        return phoneaccount;
    }

    public void setPhoneaccount(String phoneaccount) {
        this.phoneaccount = phoneaccount;
    }
}
