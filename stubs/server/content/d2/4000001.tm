{"node":[{"id":"4000001","title":"Home","nodetype":"group","viewType":"matrix","node":[
 {"id":"5000001","title":"Recent Videos","viewType":"historyVideosView"},
 {"id":"6000001","title":"New This Week","nodetype":"group","node":[
  {"id":"v103","title":"Duck Song","nodetype":"video","imgDefaultId":"yt103","duration":"2:05"},
  {"id":"6000002","title":"More","nodetype":"group"}]},
 {"id":"7000001","title":"Nursery Rhymes","nodetype":"playlist","childCount":5,"node":[
  {"id":"v203","title":"Jack and Jill","nodetype":"video","imgDefaultId":"yt203","duration":"2:15"}]}]}]}
