package com.lorsaria;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Main menu of commands. Group i of the expandable list is paired by position with the code array
 * handled in case i of onChildClick, so groups, the AddChildGroup calls and the switch cases must
 * keep the same order.
 */
public class ActivityMainMenu extends GSM2050Common implements ExpandableListView.OnChildClickListener  {
	ArrayList<Map<String, String>> groupData;
	ArrayList<Map<String, String>> childDataItem;
	ArrayList<ArrayList<Map<String, String>>> childData;
	Map<String, String> m;
	ExpandableListView expListView;
	
	    // имена групп для экспандабл списка
	    String[] groups = new String[] { "Команды управления",
	    		"Энергосбережение",
	    		"Запуск",
	    		"Предпусковой подогреватель",
	    		"Поиск",
	    		"Получить информацию",
	    		"Настройки" };

        
	    // имена команд для подгрупп экспандабл списка
	    String[] NameControl = new String[]{"Постановка в Охрану", "Включить режим \"Без оповещения\"", "Запереть дверные замки", "Отпереть дверные замки"};
	    // коды команд для подгрупп экспандабл списка
	    String[] CmdControl = new String[]{"1.", "10.", "18.", "19."};

	    

	    /**
	     * Each Name array is paired by index with its Cmd array. A child row at position k sends
	     * Cmd[k], so both arrays must stay the same length and order.
	     */
	    String[] NameLowCons = new String[]{"Включить режим энергосбережения( просыпаться в 9 и 15 часов )", "Включить режим энергосбережения( просыпаться каждый час )", "Выключить режим энергосбережения"};
	    // коды команд для подгрупп экспандабл списка
	    String[] CmdLowCons = new String[]{"12.", "13.", "14."};

	    
	    String[] NameRS = new String[]{"Запустить двигатель", "Удалить тревоги и запустить двигатель", "Прекратить ДЗ"};
	    // коды команд для подгрупп экспандабл списка
	    String[] CmdRS = new String[]{"5.", "20.5.", "50."};

	    String[] NameHeater = new String[]{"Включить отопитель", "Выключить отопитель"};
	    // коды команд для подгрупп экспандабл списка
	    String[] CmdHeater = new String[]{"6.", "60."};

	    
	    String[] NameFind = new String[]{"Поиск на стоянке", "Получить долготу и широту", "Получить ссылку на карты Yandex", "Получить ссылку на карты Google", "Получить координаты базовой станции"};
	    // коды команд для подгрупп экспандабл списка
	    String[] CmdFind = new String[]{"7.", "8371.77.", "8372.77.", "8373.77.", "8374.77."};

	    
	    String[] NameGetInformation = new String[]{"Получить состояние системы", "Получить баланс счета системы"};
	    // коды команд для подгрупп экспандабл списка
	    String[] CmdGetInformation = new String[]{"9.", "99."};

	    /**
	     * This group has no code array. Its clicks are handled directly in case 6 of onChildClick.
	     */
	    String[] NameOptions = new String[]{"Настройки приложения", "Настройки системы"};
	
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_main_menu);
	    
        // заполняем коллекцию групп из массива с названиями групп
        groupData = new ArrayList<Map<String, String>>();
        // Every group map uses the "groupName" key, which groupFrom binds to text1 below.
        for (String group : groups) {
          // заполняем список аттрибутов для каждой группы
          m = new HashMap<String, String>();
          m.put("groupName", group); // имя группы
          groupData.add(m);
        }

        // список аттрибутов групп для чтения
        String groupFrom[] = new String[] { "groupName" };
        // список ID view-элементов, в которые будет помещены аттрибуты групп
        int groupTo[] = new int[] { android.R.id.text1 };        
        
        // создаем коллекцию для коллекций элементов
        childData = new ArrayList<ArrayList<Map<String, String>>>();
        
        // The call order fixes each child list's group position. It must follow the order of the
        // groups array, or clicks send the wrong group's codes.
        AddChildGroup(NameControl);
        AddChildGroup(NameLowCons);
        AddChildGroup(NameRS);
        AddChildGroup(NameHeater);
        AddChildGroup(NameFind);
        AddChildGroup(NameGetInformation);
        AddChildGroup(NameOptions);
        
        // This key must match the one AddChildGroup writes, or the rows show empty.
        String childFrom[] = new String[] { "ControlCmdName" };
        // список ID view-элементов, в которые будет помещены аттрибуты
        // элементов
        int childTo[] = new int[] { android.R.id.text1 };

        SimpleExpandableListAdapter adapter = new SimpleExpandableListAdapter(
            this,
            groupData,
            android.R.layout.simple_expandable_list_item_1,
            groupFrom,
            groupTo,
            childData,
            android.R.layout.simple_list_item_1,
            childFrom,
            childTo); 
        

        
        // получаем экземпляр элемента ExpandableListView
        expListView = findViewById(R.id.id_elv_arm_menu);

        // присоединяем адаптер
        expListView.setAdapter(adapter);
        expListView.setOnChildClickListener(this);
	    
	  }

	  @Override
	  protected void onStart() {
	    super.onStart();
	  }

	  @Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.activity_main_menu, menu);
	    return true;
	  }

	  @Override
	  protected void onDestroy() {
	    super.onDestroy();
	  }

	  // наполняем подгруппы списка
      void AddChildGroup(String[] Group )
      {
        // заполняем список аттрибутов для элементов
        childDataItem = new ArrayList<Map<String, String>>();
        // Each command gets its own map. The shared fields m and childDataItem are only scratch
        // references during building.
        for (String Cmd : Group) {
          m = new HashMap<String, String>();
          m.put("ControlCmdName", Cmd); // имя команды
          childDataItem.add(m);
        }
        // добавляем в коллекцию коллекций
        childData.add(childDataItem);
        
      }

      @Override
      public boolean onChildClick(ExpandableListView parent, View v,
                                  int groupPosition, int childPosition, long id) {
    	    // groupPosition and childPosition index straight into the code arrays. A name added
    	    // without its code throws ArrayIndexOutOfBoundsException on click.
    	    switch (groupPosition) {
		      case 0:
		    	  MakeAction(CmdControl[childPosition]);
		        break;
		      case 1:
		    	  MakeAction(CmdLowCons[childPosition]);
			        break;
		      case 2:
		    	  MakeAction(CmdRS[childPosition]);
			        break;
		      case 3:
		    	  MakeAction(CmdHeater[childPosition]);
			        break;
		      case 4:
		    	  MakeAction(CmdFind[childPosition]);
			        break;
		      case 5:
		    	  MakeAction(CmdGetInformation[childPosition]);
			        break;
		      case 6:
		    	  // Only the first settings row opens a screen. The second row, "Настройки
		    	  // системы", does nothing.
		    	  if(childPosition ==0) {
		      	    Intent intent = new Intent(this, ActivityAppOptions.class);
			      	startActivity(intent);
		    	  }
			        break;
		      }
      // Returning false reports the click as not handled.
      return false;
      }

}
