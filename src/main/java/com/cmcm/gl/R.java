package com.cmcm.gl;

public final class R
{
	
	public static final class bool
	{
		
		public static final int config_windowIsRound;
		
		static
		{
			config_windowIsRound = 2130903040;
		}
	}
	
	
	public static final class dimen
	{
		
		public static final int config_prefDialogWidth;
		
		public static final int fast_scroller_minimum_touch_target;
		
		static
		{
			config_prefDialogWidth = 2131034113;
			fast_scroller_minimum_touch_target = 2131034502;
		}
	}
	
	
	public static final class id
	{
		
		public static final int renderer_view;
		
		static
		{
			renderer_view = 2131165274;
		}
	}
	
	
	public static final class string
	{
		
		public static final int app_name = 2131427329;
	}
}
