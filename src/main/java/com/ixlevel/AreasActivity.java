/*
 * A two-step picker that swaps the adapter of one ListView. It first lists PROVINCES, and tapping
 * one shows that province's row of CITIES. Tapping a city returns "province city" to the caller in
 * the "address" extra with RESULT_OK and closes the screen. The field province is the only state,
 * and it decides both what a row tap means and what the back button does. The caller must start
 * this screen for a result to receive the extra.
 */
package com.ixlevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 选择地区：先选省，再选市，返回"省 市"(extra address)
 * 
 */
public class AreasActivity extends Activity implements View.OnClickListener {
	private static final String[] PROVINCES = { "北京", "天津", "上海", "重庆", "河北", "山西",
			"内蒙古", "辽宁", "吉林", "黑龙江", "江苏", "浙江", "安徽", "福建", "江西", "山东", "河南",
			"湖北", "湖南", "广东", "广西", "海南", "四川", "贵州", "云南", "西藏", "陕西", "甘肃",
			"青海", "宁夏", "新疆", "香港", "澳门", "台湾" };
	/**
	 * Row i holds the cities of PROVINCES[i], so both arrays must keep the same order and length
	 * (34 entries). Otherwise a tap would show or return the wrong province. Example: index 10 is
	 * 江苏, and CITIES[10][0] is 南京.
	 */
	private static final String[][] CITIES = {
			{ "东城区", "西城区", "朝阳区", "海淀区", "丰台区", "石景山区", "通州区", "昌平区" },
			{ "和平区", "河西区", "南开区", "河北区", "红桥区", "滨海新区" },
			{ "黄浦区", "徐汇区", "长宁区", "静安区", "普陀区", "虹口区", "杨浦区", "浦东新区" },
			{ "渝中区", "江北区", "沙坪坝区", "九龙坡区", "南岸区", "渝北区", "万州区" },
			{ "石家庄", "唐山", "秦皇岛", "邯郸", "邢台", "保定", "张家口", "承德", "沧州", "廊坊", "衡水" },
			{ "太原", "大同", "阳泉", "长治", "晋城", "朔州", "晋中", "运城", "忻州", "临汾", "吕梁" },
			{ "呼和浩特", "包头", "乌海", "赤峰", "通辽", "鄂尔多斯", "呼伦贝尔" },
			{ "沈阳", "大连", "鞍山", "抚顺", "本溪", "丹东", "锦州", "营口", "阜新", "辽阳", "铁岭" },
			{ "长春", "吉林", "四平", "辽源", "通化", "白山", "松原", "白城", "延边" },
			{ "哈尔滨", "齐齐哈尔", "鸡西", "鹤岗", "双鸭山", "大庆", "伊春", "佳木斯", "牡丹江" },
			{ "南京", "无锡", "徐州", "常州", "苏州", "南通", "连云港", "淮安", "盐城", "扬州", "镇江",
					"泰州", "宿迁" },
			{ "杭州", "宁波", "温州", "嘉兴", "湖州", "绍兴", "金华", "衢州", "舟山", "台州", "丽水" },
			{ "合肥", "芜湖", "蚌埠", "淮南", "马鞍山", "淮北", "铜陵", "安庆", "黄山", "阜阳", "六安" },
			{ "福州", "厦门", "莆田", "三明", "泉州", "漳州", "南平", "龙岩", "宁德" },
			{ "南昌", "景德镇", "萍乡", "九江", "新余", "鹰潭", "赣州", "吉安", "宜春", "抚州", "上饶" },
			{ "济南", "青岛", "淄博", "枣庄", "东营", "烟台", "潍坊", "济宁", "泰安", "威海", "日照",
					"临沂", "德州", "聊城", "滨州", "菏泽" },
			{ "郑州", "开封", "洛阳", "平顶山", "安阳", "鹤壁", "新乡", "焦作", "濮阳", "许昌", "漯河",
					"三门峡", "南阳", "商丘", "信阳", "周口", "驻马店" },
			{ "武汉", "黄石", "十堰", "宜昌", "襄阳", "鄂州", "荆门", "孝感", "荆州", "黄冈", "咸宁", "随州" },
			{ "长沙", "株洲", "湘潭", "衡阳", "邵阳", "岳阳", "常德", "张家界", "益阳", "郴州", "永州",
					"怀化", "娄底" },
			{ "广州", "深圳", "珠海", "汕头", "佛山", "韶关", "湛江", "肇庆", "江门", "茂名", "惠州",
					"梅州", "汕尾", "河源", "阳江", "清远", "东莞", "中山", "潮州", "揭阳", "云浮" },
			{ "南宁", "柳州", "桂林", "梧州", "北海", "防城港", "钦州", "贵港", "玉林", "百色", "河池" },
			{ "海口", "三亚", "三沙", "儋州" },
			{ "成都", "自贡", "攀枝花", "泸州", "德阳", "绵阳", "广元", "遂宁", "内江", "乐山", "南充",
					"眉山", "宜宾", "广安", "达州", "雅安" },
			{ "贵阳", "六盘水", "遵义", "安顺", "毕节", "铜仁" },
			{ "昆明", "曲靖", "玉溪", "保山", "昭通", "丽江", "普洱", "临沧", "大理", "西双版纳" },
			{ "拉萨", "日喀则", "昌都", "林芝", "山南", "那曲" },
			{ "西安", "铜川", "宝鸡", "咸阳", "渭南", "延安", "汉中", "榆林", "安康", "商洛" },
			{ "兰州", "嘉峪关", "金昌", "白银", "天水", "武威", "张掖", "平凉", "酒泉", "庆阳" },
			{ "西宁", "海东", "海北", "海南", "黄南", "果洛", "玉树", "海西" },
			{ "银川", "石嘴山", "吴忠", "固原", "中卫" },
			{ "乌鲁木齐", "克拉玛依", "吐鲁番", "哈密", "昌吉", "伊犁", "阿克苏", "喀什", "和田" },
			{ "香港岛", "九龙", "新界" },
			{ "澳门半岛", "氹仔", "路环" },
			{ "台北", "新北", "桃园", "台中", "台南", "高雄", "基隆", "新竹", "嘉义" } };

	private ListView areasLv;
	private ImageButton backBtn;
	private TextView title;
	/** 已选的省，-1表示正在选省 */
	private int province = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_areas);
		title = (TextView) findViewById(R.id.titleTV);
		backBtn = (ImageButton) findViewById(R.id.back1);
		backBtn.setOnClickListener(this);
		areasLv = (ListView) findViewById(R.id.areasLv);
		// The listener is set once and survives the adapter swaps. It reads province at tap time
		// to learn whether the list shows provinces or cities.
		areasLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (province == -1) {
					showCities(position);
				} else {
					Intent intent = new Intent();
					// Here position is a city index inside CITIES[province], because showCities
					// replaced the adapter. Province 10 and position 0 give "江苏 南京".
					intent.putExtra("address", PROVINCES[province] + " " + CITIES[province][position]);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		// Starts in province mode, so the first tap goes to showCities and the back button closes
		// the screen.
		showProvinces();
	}

	private void showProvinces() {
		// Resetting to -1 makes the next row tap pick a province again, and makes the back button
		// close the screen instead of stepping back.
		province = -1;
		title.setText("选择省份");
		areasLv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				PROVINCES));
	}

	private void showCities(int position) {
		// Set before the adapter swap so the next tap is read as a city of this province. It is
		// also the row index used into CITIES.
		province = position;
		title.setText(PROVINCES[position]);
		areasLv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				CITIES[position]));
	}

	@Override
	public void onClick(View v) {
		// 选市时返回选省，选省时关闭
		if (province == -1) {
			finish();
		} else {
			showProvinces();
		}
	}

}
