{"node":[{"id":"7000001","title":"Nursery Rhymes","nodetype":"playlist","node":[
 {"id":"v201","title":"Twinkle Star","nodetype":"video","imgDefaultId":"yt201","duration":"3:00"},
 {"id":"v202","title":"Humpty Dumpty","nodetype":"video","imgDefaultId":"yt202","duration":"1:50"},
 {"id":"v203","title":"Jack and Jill","nodetype":"video","imgDefaultId":"yt203","duration":"2:15"},
 {"id":"7000002","title":"More","nodetype":"playlist"}]}]}
